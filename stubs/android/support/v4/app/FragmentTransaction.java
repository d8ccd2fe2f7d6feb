// Stands in for android.support.v4.app.FragmentTransaction (support-fragment): a recorded list of fragment operations, reversible for the back stack.
package android.support.v4.app;

import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    static final int ADD = 0, REMOVE = 1, DETACH = 2, ATTACH = 3, REPLACE = 4;
    final FragmentManager manager;
    final List<Object[]> ops = new ArrayList<>();
    boolean addToBackStack;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    FragmentTransaction op(int op, Fragment fragment) {
        ops.add(new Object[]{op, fragment, new ArrayList<Fragment>()});
        return this;
    }

    FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
        fragment.container = container;
        return add(container.getId(), fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        fragment.containerId = containerViewId;
        fragment.tag = tag;
        return op(ADD, fragment);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        fragment.containerId = containerViewId;
        return op(REPLACE, fragment);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, fragment);
    }

    public FragmentTransaction detach(Fragment fragment) {
        return op(DETACH, fragment);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(ATTACH, fragment);
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is dropped in this stub, whereas the library keeps it for popBackStack by name
        // and for back-stack entry lookups.
        addToBackStack = true;
        return this;
    }

    public int commit() {
        // Nothing is checked here, whereas the library throws IllegalStateException when a
        // transaction is committed twice, and its commit, unlike commitAllowingStateLoss, also
        // throws after the activity saved its state.
        return manager.enqueue(this);
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNowAllowingStateLoss() {
        run(false);
    }

    void leave(Fragment f) {
        if (addToBackStack) manager.detach(f);
        else manager.remove(f);
    }

    @SuppressWarnings("unchecked")
    void run(boolean pop) {
        for (int i = 0; i < ops.size(); i++) {
            Object[] op = ops.get(pop ? ops.size() - 1 - i : i);
            Fragment f = (Fragment) op[1];
            List<Fragment> replaced = (List<Fragment>) op[2];
            switch ((Integer) op[0]) {
                case ADD:
                    if (pop) manager.remove(f); else manager.add(f);
                    break;
                case REMOVE:
                    if (pop) manager.add(f); else leave(f);
                    break;
                case DETACH:
                    if (pop) manager.attach(f); else manager.detach(f);
                    break;
                case ATTACH:
                    if (pop) manager.detach(f); else manager.attach(f);
                    break;
                case REPLACE:
                    if (pop) {
                        manager.remove(f);
                        for (Fragment old : replaced) manager.add(old);
                    } else {
                        replaced.clear();
                        for (Fragment old : manager.getFragments())
                            if (old.added && old.containerId == f.containerId && old != f) {
                                replaced.add(old);
                                leave(old);
                            }
                        f.container = null;
                        manager.add(f);
                    }
                    break;
            }
        }
        if (addToBackStack && !pop) manager.backStack.add(this);
    }
}
