/*
 * Integer scene ids, all distinct; scenes implement this interface to use the names unqualified.
 */
package com.neo.game.doctorshaman.scene;

public interface IDScene {
	int PROMOTE	= -1;
    int HOME= 0;
    int CHOOSE_CHARACTER= 1;
    int HOME2= 2;
    int SITUATIONS= 3;
    int WIN= 4;

    int PLAY= 5;
    int CHOOSE_HAT= 6;
    int CHOOSE_HAT2= 7;
    int LOADING= 8;
    int HOME3= 9;
    int EXIT= 10;
    int LOADING2= 11;
    int TERM= 13;
}
