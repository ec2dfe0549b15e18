package com.jalrevel.app.suntorch;

/**
 * Declares no members. Preference keys live in com.jalrevel.app.Contract.
 */
public class Constant {
}
