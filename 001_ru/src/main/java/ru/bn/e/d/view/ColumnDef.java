/*
 * Holds one table column: the descriptor that reads values, the edit handler, and a display title.
 * The title defaults to empty.
 */
package ru.bn.e.d.view;

public final class ColumnDef {

  private ColumnDescriptor descriptor;

  private CellEditHandler editHandler = null;

  public ColumnDef(ColumnDescriptor descriptor, CellEditHandler editor) {
    this.descriptor = descriptor;
    this.editHandler = editor;
  }

  public final ColumnDescriptor getDescriptor() {
    return descriptor;
  }

  public final CellEditHandler getEditHandler() {
    return editHandler;
  }

  /**
   * A null title is ignored, so the title stays "" or its previous value.
   */
  public final void setTitle(String title) {
    if (title != null) {
      this.title = title;
    }
  }

  private String title = "";

  public final String getTitle() {
    return title;
  }
}
