/*
 * Callback that receives a rubric's name each time the tree selection resolves to a rubric.
 */
package ru.bn.e.d.view;

interface RubricChangeListener {
    void onRubricChanged(String rubricName);
}
