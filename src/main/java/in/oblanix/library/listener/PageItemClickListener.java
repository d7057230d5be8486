package in.oblanix.library.listener;

/** Told of a click on a page of a PagerContainer. */
public interface PageItemClickListener {
}
