/*
 * Package-private holder for a single name, set once through the constructor.
 */
package com.ellalia.model;

class Person {
    public String mName;

    public Person(String name) {
        mName = name;
    }
}
