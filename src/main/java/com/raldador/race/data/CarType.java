package com.raldador.race.data;

/**
 * Role of a car in a race.
 */
public enum CarType {
	Undefined, Player, Opponent, Passer, Police
}
