package com.raldador.race.data;

/**
 * Extra car attribute information, passed to CarInfo.setUpgradeInfo.
 */
public class AttributeExt {
}
