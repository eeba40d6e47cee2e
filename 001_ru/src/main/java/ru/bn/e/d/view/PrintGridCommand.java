/*
 * A setting change named printGrid with no arguments, sent when the print-grid box is selected.
 */
package ru.bn.e.d.view;

final class PrintGridCommand implements SettingChange
{

    PrintGridCommand(final PrintGridListener listener)
    {
    }

    @Override
    public final String eventName()
    {
        return "printGrid";
    }

    @Override
    public final Object[] arguments()
    {
        return new Object[0];
    }
}
