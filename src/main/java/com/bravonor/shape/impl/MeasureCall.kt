/*
 * Declares two callbacks, each taking width and height measure specs.
 */
package com.bravonor.shape.impl

interface MeasureCall {

    fun callSuper(widthSpec: Int, heightSpec: Int)
    fun setDimension(widthSpec: Int, heightSpec: Int)
}
