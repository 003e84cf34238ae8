/*
 * An empty AndEngine Entity subclass that adds no fields or methods.
 */
package com.neo.game.doctorshaman.gui;

import org.andengine.entity.Entity;

public class Actor extends Entity {
}
