package ru.bn.advert.ui;

/**
 * Sets the divider of the result dialog's split pane.
 */
final class DividerLocationTask implements Runnable {
    /**
     * result dialog
     */
    private final SearchResultDialog dialog;

    /**
     * constructor
     *
     * @param searchActionListener parent
     * @param resultDialog         dialog whose split pane assigned with position
     */
    DividerLocationTask(final SearchActionListener searchActionListener, final SearchResultDialog resultDialog) {
        // The listener argument is not kept; only the dialog is needed.
        this.dialog = resultDialog;
    }

    /**
     * places the split pane divider at 70 percent
     */
    @Override
    public final void run() {
        // 0.7 is a share of the pane size, e.g. 700 pixels of a 1000-pixel pane.
        dialog.getSplitPane().setDividerLocation(.7);
    }
}
