/*
 * Holds a generic payload with an integer type and a name; all three stay mutable after
 * construction.
 */
package com.beldador.commonlib.bean

class RxSubinfo<T> {
    public  var type = 0
    public  var name = ""

    public  var obj: T
    constructor(type: Int, name: String, obj: T) {
        this.type = type
        this.name = name
        this.obj = obj
    }



}
