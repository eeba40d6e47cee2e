/*
 * Names five panel categories as plain enum constants with no data or behaviour.
 */
package actions;

public enum PanelType {
    REPORT, ADVERTISEMENTS, DEFAULT, ISSUES, KV_SEARCH_RESULT
}
