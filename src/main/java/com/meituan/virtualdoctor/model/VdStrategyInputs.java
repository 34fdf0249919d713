/*
 * Declares an empty class with no fields, no methods and only the default constructor.
 */
package com.meituan.virtualdoctor.model;

public class VdStrategyInputs {
}
