/*
 * Holds an empty main method that does nothing when run.
 */
package com.pritaren.tikring.util;

public class Test {

    public static void main(String[] args) {
    }
}
