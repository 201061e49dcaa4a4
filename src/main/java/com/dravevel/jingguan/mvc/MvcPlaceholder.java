/*
 * Empty class with no members, carrying no state or behavior.
 */
package com.dravevel.jingguan.mvc;

public class MvcPlaceholder {
}
