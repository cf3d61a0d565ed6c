package com.misaza.global.domain;

/**
 * Empty subclass that re-exposes the ralsatec role info under the com.misaza package; it adds no
 * fields or behaviour.
 */
public class RoleInfo extends com.ralsatec.global.domain.RoleInfo {

}
