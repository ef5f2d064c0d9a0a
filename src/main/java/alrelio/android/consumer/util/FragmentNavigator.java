/*
 * Swaps fragments in a container with FragmentTransaction.replace, optionally adding the change to
 * the back stack. navigateTo uses the current fragment's own container id and parent manager, so
 * from must have been added to a container. replaceFragment takes the manager and container
 * directly, and with animation ids of 0 it plays none.
 */
package alrelio.android.consumer.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Moves a screen's content from one fragment to the next.
 */
public class FragmentNavigator {

    /**
     * Shows the next fragment in place of the current one, in the current one's container.
     */
    public static void navigateTo(Fragment from, Fragment to, boolean addToBackStack) {
        navigateTo(from, to, addToBackStack, null);
    }

    public static void navigateTo(Fragment from, Fragment to, boolean addToBackStack, String tag) {
        // from.getId() is the id of the container it was added to. The tag names both the new
        // fragment and the back-stack entry, and may be null.
        FragmentTransaction transaction = from.getParentFragmentManager().beginTransaction().replace(from.getId(), to, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean addToBackStack,
                                       int enterAnim, int exitAnim) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                .replace(containerId, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean addToBackStack) {
        replaceFragment(fragmentManager, containerId, fragment, addToBackStack, 0, 0);
    }
}
