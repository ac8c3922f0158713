package com.galdavo.okcityb.bean;

/**
 * One entry of a DercreaseCardDiscout (满减卡). No code reads or fills an entry, so it has no members.
 */
public class AddDercreaseCard {
}
