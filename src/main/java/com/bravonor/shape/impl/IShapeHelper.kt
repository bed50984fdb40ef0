/*
 * Exposes a view's shape helper, typed by its ShapeHelper subclass.
 */
package com.bravonor.shape.impl

import com.bravonor.shape.helper.ShapeHelper

interface IShapeHelper<T : ShapeHelper> {

    fun getHelper(): T
}
