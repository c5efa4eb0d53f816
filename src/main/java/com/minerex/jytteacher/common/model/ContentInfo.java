/*
 * Declares a type with no fields or methods, so it carries no data.
 */
package com.minerex.jytteacher.common.model;

public class ContentInfo {
}
