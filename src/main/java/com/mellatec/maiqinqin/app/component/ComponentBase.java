/*
 * Empty base class that declares no fields or methods of its own.
 */
package com.mellatec.maiqinqin.app.component;

public class ComponentBase {
}
