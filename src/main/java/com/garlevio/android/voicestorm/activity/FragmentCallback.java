package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Calls a method of a fragment by its name, on the main thread, with the arguments given to
 * withArgs followed by those of the call. It names the fragment by class, tag and id, so that it
 * reaches the fragment that shows now, also after the screen was made anew.
 */
public class FragmentCallback implements Callback {

    private final String fragmentClass;
    private final String fragmentTag;
    private final int fragmentId;
    private final String methodName;
    private Object[] args = new Object[0];

    public FragmentCallback(Fragment fragment, String methodName) {
        this.fragmentClass = fragment.getClass().getName();
        this.fragmentTag = fragment.getTag();
        this.fragmentId = fragment.getId();
        this.methodName = methodName;
    }

    public FragmentCallback withArgs(Object... more) {
        Object[] all = Arrays.copyOf(args, args.length + more.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        args = all;
        return this;
    }

    @Override
    public void call(Activity activity, Object... params) {
        Object[] all = Arrays.copyOf(args, args.length + params.length);
        System.arraycopy(params, 0, all, args.length, params.length);
        new Handler(Looper.getMainLooper()).post(() -> {
            Fragment fragment = activity instanceof FragmentActivity
                    ? find(((FragmentActivity) activity).getSupportFragmentManager()) : null;
            if (fragment == null) {
                Log.w("FragmentCallback", "No fragment for " + this);
                return;
            }
            try {
                method(fragment.getClass(), all.length).invoke(fragment, all);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot call " + this, e);
            }
        });
    }

    private Fragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().equals(fragmentClass)
                    && (fragmentTag != null ? fragmentTag.equals(fragment.getTag()) : fragment.getId() == fragmentId)) {
                return fragment;
            }
            Fragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private Method method(Class<?> type, int argumentCount) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == argumentCount) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(methodName + " with " + argumentCount + " arguments in " + type);
    }

    @Override
    public String toString() {
        return "FragmentCallback{" + fragmentClass + "#" + fragmentTag + "/" + fragmentId + "." + methodName
                + Arrays.toString(args) + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fragmentClass);
        dest.writeString(fragmentTag);
        dest.writeInt(fragmentId);
        dest.writeString(methodName);
        dest.writeArray(args);
    }

    private FragmentCallback(Parcel in) {
        fragmentClass = in.readString();
        fragmentTag = in.readString();
        fragmentId = in.readInt();
        methodName = in.readString();
        args = in.readArray(FragmentCallback.class.getClassLoader());
    }

    public static final Creator<FragmentCallback> CREATOR = new Creator<FragmentCallback>() {
        @Override
        public FragmentCallback createFromParcel(Parcel source) {
            return new FragmentCallback(source);
        }

        @Override
        public FragmentCallback[] newArray(int size) {
            return new FragmentCallback[size];
        }
    };
}
