package ru.bn.e.b.exceptions.rubric;

/**
 * Общего назначения исключение, связанное с хранением данных в рубрике
 */
public class RubricException extends RuntimeException{}
