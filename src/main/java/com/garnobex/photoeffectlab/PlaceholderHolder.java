/*
 * Empty class with no fields or methods.
 */
package com.garnobex.photoeffectlab;

class PlaceholderHolder {
}
