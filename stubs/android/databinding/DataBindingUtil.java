// Stand-in for the Android data-binding runtime 3.x (android.databinding.DataBindingUtil):
// inflates a bound layout and asks the app's generated mapper (<package>.DataBinderMapperImpl)
// and the mappers it collects for the binding of that layout.
package android.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

    private static DataBindingComponent sDefaultComponent = null;
    private static List<DataBinderMapper> sMappers;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        int childrenBefore = parent != null && attachToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (parent == null || !attachToParent) {
            return bind(bindingComponent, view, layoutId);
        }
        // Attached: inflate returned the parent, so the layout's own views are the children it added.
        int added = parent.getChildCount() - childrenBefore;
        if (added == 1) {
            return bind(bindingComponent, parent.getChildAt(childrenBefore), layoutId);
        }
        View[] views = new View[added];
        for (int i = 0; i < added; i++) {
            views[i] = parent.getChildAt(childrenBefore + i);
        }
        return bind(bindingComponent, views, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers(root.getContext())) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        for (DataBinderMapper mapper : mappers(roots[0].getContext())) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, roots, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    /** The app's mapper, found by the app's package name, then every mapper it collects, each once. */
    private static synchronized List<DataBinderMapper> mappers(Context context) {
        if (sMappers == null) {
            // This stub finds the app's mapper reflectively from the context's package name on the
            // first bind, and throws IllegalStateException if that class is missing. The library
            // instead constructs its generated android.databinding.DataBinderMapperImpl directly.
            String name = context.getPackageName() + ".DataBinderMapperImpl";
            DataBinderMapper appMapper;
            try {
                appMapper = (DataBinderMapper) Class.forName(name).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("No data-binding mapper " + name, e);
            }
            List<DataBinderMapper> found = new ArrayList<>();
            List<Class<?>> seen = new ArrayList<>();
            List<DataBinderMapper> pending = new ArrayList<>();
            pending.add(appMapper);
            while (!pending.isEmpty()) {
                DataBinderMapper mapper = pending.remove(0);
                if (!seen.contains(mapper.getClass())) {
                    seen.add(mapper.getClass());
                    found.add(mapper);
                    pending.addAll(mapper.collectDependencies());
                }
            }
            sMappers = found;
        }
        return sMappers;
    }
}
