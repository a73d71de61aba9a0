/*
 * Base screen that sets the shared activity_base layout, uses its toolbar as the action bar, and
 * titles it from getTitleResId. KeyListeners can take key presses and touches before normal
 * handling. Results of requests the activity started itself are passed on to all its fragments.
 * The view binding over the content root is created on first use, and subclasses behind sign-in
 * call completeSetup to colour the toolbar.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.appstore.webconnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: a toolbar as the action bar above R.id.container, titled by
 * getTitleResId.
 */
public class BaseActivity extends AppCompatActivity {

    /** Gets the key and touch events of the screen before the screen handles them. */
    public interface KeyListener {
        /**
         * Returning true consumes the key press, so later listeners and the activity's own
         * handling never see it.
         */
        boolean onKeyNavigation(BaseActivity activity, int keyCode, KeyEvent event);

        boolean onTouchNavigation(BaseActivity activity, MotionEvent event);
    }

    /**
     * Listeners are called in the order they were added; nothing here removes one, so each stays
     * for the activity's whole life.
     */
    private final List<KeyListener> keyListeners = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setSupportActionBar(findViewById(R.id.toolbar));
        // A subclass that returns 0 keeps the default title.
        if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        }
    }

    /** The screen's title, or 0 for none. */
    protected int getTitleResId() {
        return 0;
    }

    public VoiceStormApp vsApp() {
        return (VoiceStormApp) getApplication();
    }

    /** Ends the setup of a screen behind sign-in: the toolbar takes the community's colour. */
    protected void completeSetup() {
        // Needs onCreate to have set activity_base first, because that layout supplies the
        // toolbar.
        getToolbar().setBackgroundColor(VoiceStormApp.getPrimaryColor());
    }

    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    public void addKeyListener(KeyListener listener) {
        keyListeners.add(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (KeyListener listener : keyListeners) {
            if (listener.onKeyNavigation(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (KeyListener listener : keyListeners) {
            // A listener that returns true keeps the whole touch from the view hierarchy, because
            // super.dispatchTouchEvent is then skipped.
            if (listener.onTouchNavigation(this, event)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public android.content.Context getContext() {
        return this;
    }

    /**
     * Results of requests that this screen started for one of its fragments (such as the live
     * stream screens) also reach the fragments; those a fragment started itself reach it already.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes whose upper 16 bits are zero are passed on. For example, 5 >> 16 is 0, so
        // code 5 goes to every fragment, while 0x10005 >> 16 is 1, so that code is skipped. Every
        // fragment receives each forwarded code, so each one must ignore codes it does not own.
        if ((requestCode >> 16) == 0) {
            for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private com.garlevio.android.voicestorm.databinding.ActivityBaseBinding binding;

    /** The screen's views; what is added to its root lies over the whole screen. */
    public com.garlevio.android.voicestorm.databinding.ActivityBaseBinding getBinding() {
        if (binding == null) {
            // Binds to the existing content view instead of inflating a new one, and caches the
            // result; setContentView must already have run.
            binding = com.garlevio.android.voicestorm.databinding.ActivityBaseBinding.bind(findViewById(android.R.id.content));
        }
        return binding;
    }

    /** Shows (View.VISIBLE) or hides (View.GONE) the screen's toolbar, e.g. for full screen. */
    public void setChromeVisibility(int visibility) {
        getToolbar().setVisibility(visibility);
    }

    /** The width a post's media takes: the container's, once it is laid out, else the screen's. */
    public int getMediaWidth(android.view.View mediaView, android.view.ViewGroup container) {
        // For example, before layout a container reports a width of 0, so on a 1080-pixel-wide
        // screen this returns 1080; after layout, the container's own width is used.
        return container != null && container.getWidth() > 0
                ? container.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }
}
