/*
 * Empty result type for sharing that declares no fields or methods.
 */
package com.ralsatec.global.third.domain;

public class ShareResult
{
}
