package app.ui.pager;

// Page events of the Pro landing pager: scroll position with its offset, the selected page and the scroll state.
public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
