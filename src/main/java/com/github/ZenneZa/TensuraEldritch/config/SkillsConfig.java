/*
 * Declares a class with no fields or methods.
 */
package com.github.ZenneZa.TensuraEldritch.config;

public class SkillsConfig {
}
