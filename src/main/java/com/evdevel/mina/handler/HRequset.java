/*
 * Empty class; it declares no fields, constructors or methods of its own.
 */
package com.evdevel.mina.handler;

public class HRequset {
}
