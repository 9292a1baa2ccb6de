/*
 * Plain holder for one verse's title, text and integer importance flag.
 */
package com.priribex.randombibleverse;

class filter_variable {
    String title;
    String verse;
    int important;
}
