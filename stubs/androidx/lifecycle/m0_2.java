// Stand-in for lifecycle's internal SavedStateHandlesVM (not in the served lifecycle 2.3.1): the
// view model that a ViewModelStore keeps for the saved-state handles.
package androidx.lifecycle;

public class m0_2 extends ViewModel {
}
