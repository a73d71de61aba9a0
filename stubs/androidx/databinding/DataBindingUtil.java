// Stand-in for the data-binding runtime's DataBindingUtil (databinding-runtime is not served). The
// app's bindings are written by hand: a layout inflated here names its binding class in the tag of
// its root view, and that class's static bind(View) makes the binding.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    public static <T> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1));
    }

    @SuppressWarnings("unchecked")
    private static <T> T bind(View root) {
        Object bindingClass = root.getTag();
        try {
            // The binding class is named by the root view's tag here, unlike the library, which
            // looks the layout id up in its generated mapper.
            return (T) Class.forName(String.valueOf(bindingClass)).getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("The layout's root names no binding class: " + bindingClass, e);
        }
    }
}
