/*
 * Class with no fields or methods; an instance carries only its type.
 */
package com.prinora.jieke.event;

public class FinishMainAct {
}
