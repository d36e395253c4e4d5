/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), which no package registry
 * serves. Here it makes one Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

/**
 * 页面 Holder 的工厂
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
