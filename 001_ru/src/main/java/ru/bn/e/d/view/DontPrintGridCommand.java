/*
 * A setting change named dontPrintGrid with no arguments, sent when the print-grid box is
 * deselected.
 */
package ru.bn.e.d.view;

final class DontPrintGridCommand implements SettingChange
{

    DontPrintGridCommand(final PrintGridListener listener)
    {
    }

    @Override
    public final String eventName()
    {
        return "dontPrintGrid";
    }

    @Override
    public final Object[] arguments()
    {
        return new Object[0];
    }
}
