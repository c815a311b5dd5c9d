/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.quadanix.mirinix.bean;

public class LocationBean {
}
