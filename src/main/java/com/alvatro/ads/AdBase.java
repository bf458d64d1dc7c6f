package com.alvatro.ads;

/**
 * Has no members; subclasses inherit nothing from it.
 */
abstract class AdBase {
}
