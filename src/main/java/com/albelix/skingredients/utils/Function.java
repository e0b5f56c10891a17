/*
 * Function maps a 1-based index to the name of a cosmetic function, taken from a fixed list of 67
 * names in alphabetical order.
 */
package com.albelix.skingredients.utils;

public class Function {
	/**
	 * An entry's position is its index, so inserting a name shifts the index of every name after
	 * it.
	 */
	private static String[] function = { "Abrasive", "Absorbent", "Anticaking", "Anticorrosive", "Anticracking",
			"Antidandruff", "Antifoaming", "Antimicrobial", "Antioxidant", "Antiperspirant", "Antiplaque",
			"Antiseborrhoeic", "Antistatic", "Astringent", "Binding", "Bleaching", "Buffering", "Bulking",
			"Chelating", "Cleansing", "Cosmetic Colorant", "Denaturant", "Deodorant", "Depilatory", "Detangling",
			"Emollient", "Emulsifying", "Emulsion Stabilising", "Film Forming", "Flavouring", "Foam Boosting",
			"Foaming", "Gel Forming", "Hair Conditioning", "Hair Dyeing", "Hair Fixing", "Hair Waving Or Straightening",
			"Humectant", "Hydrotrope", "Keratolytic", "Masking", "Moisturising", "Nail Conditioning", "Not Reported",
			"Opacifying", "Oral Care", "Oxidising", "Pearlescent", "Perfuming", "Plasticiser", "Preservative",
			"Propellant", "Reducing", "Refatting", "Refreshing", "Skin Conditioning", "Skin Protecting", "Smoothing",
			"Solvent", "Soothing", "Stabilising", "Surfactant", "Tanning", "Tonic", "UV Absorber", "UV Filter",
			"Viscosity Controlling" };

	// indices are 1-based
	public static String getFunction(int i) {
		// Index 1 gives "Abrasive" and 67 gives "Viscosity Controlling". Index 0 or 68 gives null
		// rather than throwing.
		if (i < 1 || i > function.length)
			return null;

		return function[i - 1];
	}
}
