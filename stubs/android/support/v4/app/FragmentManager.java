// Stands in for android.support.v4.app.FragmentManager (support-fragment): runs transactions and moves fragments through their lifecycle.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    static final int CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;
    final FragmentActivity activity;
    final Fragment parent;
    final List<Fragment> active = new ArrayList<>();
    final List<FragmentTransaction> pending = new ArrayList<>();
    final List<FragmentTransaction> backStack = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable executor = this::executePendingTransactions;
    int state;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    FragmentActivity host() {
        return parent != null ? parent.host : activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public boolean executePendingTransactions() {
        handler.removeCallbacks(executor);
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) pending.remove(0).run(false);
        return ran;
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : active) if (tag != null && tag.equals(f.tag)) return f;
        return null;
    }

    public List<Fragment> getFragments() {
        List<Fragment> added = new ArrayList<>();
        for (Fragment f : active) if (f.added) added.add(f);
        return added;
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    public void popBackStack() {
        handler.post(this::popBackStackImmediate);
    }

    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (backStack.isEmpty()) return false;
        backStack.remove(backStack.size() - 1).run(true);
        return true;
    }

    int enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        handler.removeCallbacks(executor);
        handler.post(executor);
        return transaction.addToBackStack ? backStack.size() : -1;
    }

    void add(Fragment f) {
        f.fragmentManager = this;
        f.parent = parent;
        f.added = true;
        f.detached = false;
        if (!active.contains(f)) active.add(f);
        move(f, state);
    }

    void remove(Fragment f) {
        active.remove(f);
        f.added = false;
        move(f, 0);
    }

    void detach(Fragment f) {
        f.detached = true;
        f.added = false;
        move(f, Math.min(state, CREATED));
    }

    void attach(Fragment f) {
        f.detached = false;
        f.added = true;
        move(f, state);
    }

    void moveTo(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(active)) move(f, f.detached ? Math.min(newState, CREATED) : newState);
    }

    void move(Fragment f, int target) {
        while (f.state < target) {
            switch (++f.state) {
                case CREATED:
                    f.host = host();
                    f.onAttach((android.content.Context) f.host);
                    // Every callback in this stub gets a null savedInstanceState, even on
                    // recreation, whereas the library passes the fragment's saved state.
                    f.onCreate(null);
                    break;
                case VIEW_CREATED:
                    if (f.container == null && f.containerId != 0) {
                        View root = parent != null ? parent.view : f.host.getWindow().getDecorView();
                        // A missing container view leaves the fragment's view unattached here,
                        // whereas the library throws IllegalArgumentException for an unknown
                        // container id.
                        f.container = root == null ? null : (ViewGroup) root.findViewById(f.containerId);
                    }
                    f.view = f.onCreateView(f.host.getLayoutInflater(), f.container, null);
                    if (f.view != null) {
                        if (f.container != null) f.container.addView(f.view);
                        f.onViewCreated(f.view, null);
                    }
                    f.onActivityCreated(null);
                    break;
                case STARTED:
                    f.onStart();
                    break;
                case RESUMED:
                    f.onResume();
                    break;
            }
            if (f.childManager != null) f.childManager.moveTo(f.state);
        }
        while (f.state > target) {
            if (f.childManager != null) f.childManager.moveTo(f.state - 1);
            switch (f.state--) {
                case RESUMED:
                    f.onPause();
                    break;
                case STARTED:
                    f.onStop();
                    break;
                case VIEW_CREATED:
                    f.onDestroyView();
                    if (f.container != null && f.view != null) f.container.removeView(f.view);
                    f.view = null;
                    break;
                case CREATED:
                    f.onDestroy();
                    f.onDetach();
                    f.host = null;
                    break;
            }
        }
    }
}
