/*
 * Builds exceptions for a fragment placed in a container in an unsupported way. The message is
 * either given by the caller or composed from the fragment, the container and a kind code.
 */
package app.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentContainerException extends FragmentException {
    // kind 1: the container is not a FragmentContainerView; any other value: <fragment> tag usage
    public FragmentContainerException(Fragment fragment, ViewGroup viewGroup, int kind) {
        super(fragment, messageFor(fragment, viewGroup, kind));
    }

    public FragmentContainerException(Fragment fragment, String message) {
        super(fragment, message);
    }

    /**
     * Only kind 1 rejects a null container; the tag message accepts one and prints it as null.
     */
    private static String messageFor(Fragment fragment, ViewGroup viewGroup, int kind) {
        if (kind != 1) {
            return new StringBuilder("Attempting to use <fragment> tag to add fragment ").append(fragment).append(" to container ").append(viewGroup).toString();
        }
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        return "Attempting to add fragment " + fragment + " to container " + viewGroup + " which is not a FragmentContainerView";
    }
}
