/*
 * Shows the categories of the post whose id comes in the PostId extra, one text row each. The post
 * is taken from PostRepository, not fetched. Tapping a row sets RESULT_OK with that category's id
 * and closes the screen, so a caller that started it for a result gets the choice. Leaving any
 * other way keeps the default result.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * The categories of a post (extra PostId); choosing one returns its id as BUNDLE_CATEGORY_ID.
 */
public class CategoriesActivity extends BaseActivity {

    @Override
    protected int getTitleResId() {
        return R.string.dialog_title_view_categories;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // The key written out here is the same string as ViewDiscussionsActivity.EXTRA_POST_ID. A
        // post the repository does not hold gives null.
        DsApiPost post = PostRepository.getPost(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
        // The loop condition also covers a missing post or a missing category list, which leaves
        // an empty screen instead of failing.
        for (int i = 0; post != null && post.categories != null && i < post.categories.size(); i++) {
            DsApiCategoryOverview category = post.categories.get(i);
            TextView row = ViewUtils.createTextView(this, category.name);
            row.setOnClickListener(v -> {
                // Only the category's id is returned, not its name.
                setResult(RESULT_OK, new Intent().putExtra("BUNDLE_CATEGORY_ID", category.id));
                finish();
            });
            list.addView(row);
        }
        ((android.view.ViewGroup) findViewById(R.id.container)).addView(list);
        completeSetup();
    }
}
