/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralsatec.global.httplibrary.stub;

public class Placeholder
{
}
