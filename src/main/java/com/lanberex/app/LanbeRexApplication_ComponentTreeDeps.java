/*
 * Empty final class that declares no fields or methods and holds no state.
 */
package com.lanberex.app;

public final class LanbeRexApplication_ComponentTreeDeps {
}
