package com.garlevio.android.voicestorm.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.DivisionsActivity;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository;
import com.garlevio.android.voicestorm.profile.data.SelectedUser;
import com.garlevio.android.voicestorm.settings.ContentLanguageActivity;
import com.garlevio.android.voicestorm.settings.DisplayLanguageActivity;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

/**
 * The profile of a user (extra UserId, else the signed-in user): name, title, e-mail and the
 * leaderboards with the user's rank, ranked ones first; pulling down loads them again. The
 * signed-in user's own profile offers the divisions and language settings in its menu.
 */
public class ProfileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String EXTRA_USER_ID = "com.garlevio.android.voicestorm.UserId";

    private ProfileViewModel viewModel;
    private long userId;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getLayoutInflater().inflate(R.layout.profile_view, findViewById(R.id.container), true);
        refreshLayout = findViewById(R.id.profile_refresh);
        refreshLayout.setOnRefreshListener(this);

        userId = getIntent().getLongExtra(EXTRA_USER_ID, DsApiCurrentUser.getInstance().getUserId());
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        viewModel.getSelectedUserLiveData().observe(this, this::showUser);
        viewModel.getSelectedUserProfileLiveData().observe(this, this::showProfile);
        LeaderBoardRepository.INSTANCE.getLeaderboardIdChangeSet().observe(this, ids -> showLeaderboards());
        viewModel.getUserRankInLeaderBoards().observe(this, ranks -> showLeaderboards());
        viewModel.getProfileError().observe(this, this::showError);
        viewModel.getLeaderBoardError().observe(this, this::showError);
        refreshLayout.setRefreshing(true);
        onRefresh();
        completeSetup();
    }

    private boolean isOwnProfile() {
        return userId == DsApiCurrentUser.getInstance().getUserId();
    }

    @Override
    public void onRefresh() {
        if (isOwnProfile()) {
            viewModel.refreshCurrentUser();
        } else {
            viewModel.refreshSelectedUser(userId);
        }
        viewModel.refreshSelectedUserProfile(userId);
        viewModel.refreshLeaderBoard(userId);
    }

    /** The LiveData are shared by all profile screens, so only this screen's user is shown. */
    private void showUser(DsApiUser user) {
        if (user == null || user.id != userId) {
            return;
        }
        viewModel.setSelectedUser(isOwnProfile() ? new SelectedUser(DsApiCurrentUser.getInstance()) : new SelectedUser(user));
        setTitle(ApiResponses.getDisplayName(this, viewModel.getSelectedUser().getUser()));
        ((TextView) findViewById(R.id.profile_title)).setText(user.title);
        refreshLayout.setRefreshing(false);
    }

    private void showProfile(DsApiProfile profile) {
        if (profile != null && profile.userId == userId) {
            ((TextView) findViewById(R.id.profile_email)).setText(profile.email);
        }
    }

    private void showLeaderboards() {
        LinearLayout list = findViewById(R.id.profile_leaderboards);
        list.removeAllViews();
        Map<Long, DsApiUserLeaderboardMember> ranks = viewModel.getUserRankInAllLeaderboardMap(userId);
        for (DsApiLeaderboard leaderboard : viewModel.sortLeaderboards(userId)) {
            DsApiUserLeaderboardMember rank = ranks != null ? ranks.get(leaderboard.leaderboardId) : null;
            list.addView(ViewUtils.createTextView(this, rank != null
                    ? getString(R.string.profile_leaderboard_rank, leaderboard.title, rank.rank)
                    : leaderboard.title));
        }
    }

    private void showError(DsApiError error) {
        if (error == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        String message = error.messages != null && !error.messages.isEmpty() ? error.messages.get(0) : null;
        Snackbar.make(refreshLayout, TextUtils.isEmpty(message) ? getString(R.string.error_generic) : message,
                Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, v -> onRefresh()).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (viewModel != null && isOwnProfile()) {
            menu.add(Menu.NONE, R.id.menu_divisions, Menu.NONE, R.string.title_activity_divisions);
            menu.add(Menu.NONE, R.id.menu_content_language, Menu.NONE, R.string.title_activity_content_language);
            menu.add(Menu.NONE, R.id.menu_display_language, Menu.NONE, R.string.title_activity_display_language);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen = item.getItemId() == R.id.menu_divisions ? DivisionsActivity.class
                : item.getItemId() == R.id.menu_content_language ? ContentLanguageActivity.class
                : item.getItemId() == R.id.menu_display_language ? DisplayLanguageActivity.class : null;
        if (screen != null) {
            startActivity(new Intent(this, screen));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
