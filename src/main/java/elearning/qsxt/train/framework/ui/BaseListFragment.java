package elearning.qsxt.train.framework.ui;

/**
 * Base of the list fragments: a BaseFragment (same logic builder and handler).
 */
public abstract class BaseListFragment extends BaseFragment {
}
