/*
 * Empty holder type; Settings keeps one instance in its wizardSettings field.
 */
package ru.bn.patch;

public class WizardSettings
{
}
