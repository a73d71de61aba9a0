/*
 * A parcelable description of a method call, held as a method name plus accumulated arguments. It
 * is delivered by reflection to every object in the app's TargetRegistry that declares a method of
 * that name. forTarget registers a target once and returns a fresh callback; withArgs appends
 * arguments, and sendTo or send appends the last ones and then calls invokeAll. Each match is
 * posted to the main thread, so the call happens later and any failure is only logged. Parceling
 * keeps the name and arguments but not the targets, which are read from the registry at send time.
 */
package com.garlevio.android.voicestorm;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class TargetCallback implements Parcelable {

    private String methodName;
    /**
     * Arguments accumulate across withArgs and sendTo calls, and stay null until the first one.
     */
    private Object[] args;

    /**
     * Shared by all instances, so every invocation runs on the main thread in the order it was
     * posted.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static String describeCall(Method method, Object[] args, Object target) {
        return "invoking method " + method.toString() + " with actual args " + Arrays.toString(args) + " on target " + target;
    }

    public Object[] getArgs() {
        return args;
    }

    public String getMethodName() {
        return methodName;
    }

    @Override public String toString() {
        return "TargetCallback: " + getMethodName() + ", " + Arrays.toString(getArgs());
    }

    public TargetCallback(String methodName) {
        this.methodName = methodName;
    }

    /**
     * The target is added only if it is absent, so repeated calls do not register it twice. The
     * returned callback has no arguments yet.
     */
    public static TargetCallback forTarget(Object target, String name) {
        TargetRegistry targetRegistry = VoiceStormApp.getInstance().getTargetRegistry();
        if (!targetRegistry.contains(target)) {
            targetRegistry.add(target);
        }
        return create(name);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(methodName);
        // Only the name and the arguments are parceled and are read back in the same order; each
        // argument must be a type Parcel can write.
        dest.writeArray(args);
    }

    public static final Creator<TargetCallback> CREATOR = new Creator<TargetCallback>() {
        public TargetCallback createFromParcel(Parcel source) {
            return new TargetCallback(source);
    	}
        public TargetCallback[] newArray(int size) {
            return new TargetCallback[size];
    	}
    };

    private TargetCallback(Parcel in) {
        methodName = in.readString();
        args = in.readArray(TargetCallback.class.getClassLoader());
    }

    public static TargetCallback create(String methodName) {
        return new TargetCallback(methodName);
    }

    public static boolean send(String methodName, Object... args) {
        return create(methodName).sendTo(VoiceStormApp.getInstance().getTargetRegistry(), args);
    }

    /**
     * Appends rather than replaces: withArgs(1) followed by withArgs("a") leaves [1, "a"].
     */
    public TargetCallback withArgs(Object... params) {
        if (args == null) {
            args = params;
        } else {
            args = concatArgs(args, params);
        }
        return this;
    }

    /**
     * Either side may be null; for example, [a, b] joined with null gives a new two-element array.
     */
    private static  Object[] concatArgs(Object[] a1, Object[] a2) {
        int l1 = a1 != null ? a1.length : 0, l2 = a2 != null ? a2.length : 0;
        Object[] result = new Object[l1 + l2];
        if (l1 > 0) {
            System.arraycopy(a1, 0, result, 0, l1);
        }
        if (l2 > 0) {
            System.arraycopy(a2, 0, result, l1, l2);
        }
        return result;
    }

    public boolean sendTo(TargetRegistry targetRegistry, Object... params) {
        withArgs(params);
        return invokeAll(targetRegistry);
    }

    /**
     * Returns true if at least one registered target declares a matching method, not whether the
     * call later succeeded.
     */
    public boolean invokeAll(TargetRegistry targetRegistry) {
        boolean invoked = false;
        for (Object target : targetRegistry) {
            if (target != null) {
                if (invokeOn(target)) {
                    invoked = true;
                }
            }
        }
        return invoked;
    }

    private boolean invokeOn(Object target) {
        Method method = findMethod(target.getClass(), methodName);
        if (method == null) {
            return false;
        }
        // Lets private methods be called.
        method.setAccessible(true);
        postInvoke(target, method, args);
        return true;
    }

    /**
     * Searches only methods declared on the class itself, not inherited ones. The first method
     * with the name wins whatever its parameters, and getDeclaredMethods returns them in no
     * particular order.
     */
    @Nullable
    public static Method findMethod(Class<?> c, @NonNull String name) {
        Method[] methods = c.getDeclaredMethods();
        for (int j = 0; j < methods.length; j++) {
            Method method = methods[j];

            if (name.equals(method.getName())) {
                return method;
            }
        }
        return null;
    }

    private static void postInvoke(final Object target, final Method method, final Object[] args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Errors from a wrong argument list, or thrown by the method itself, are
                    // logged and swallowed.
                    method.invoke(target, args);
                } catch (IllegalAccessException e) {
                    Log.e("TargetCallback", "IllegalAccessException: " + describeCall(method, args, target), e);
                } catch (IllegalArgumentException e) {
                    Log.e("TargetCallback", "IllegalArgumentException: " + describeCall(method, args, target), e);
                } catch (InvocationTargetException e) {
                    Log.e("TargetCallback", "InvocationTargetException: " + describeCall(method, args, target), e);
                }
            }
        });
    }
}
