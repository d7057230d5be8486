/*
 * Generic class with no fields or methods of its own.
 */
package in.oblanix.library.epg_library.lib.item;

public final class ProgramGuideItemView<T> {
}
