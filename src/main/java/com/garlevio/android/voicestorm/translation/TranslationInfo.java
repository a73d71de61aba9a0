/*
 * Value holder pairing a post translation with a mutable translated flag. equals and hashCode both
 * use the flag and the translation, so calling setTranslated changes the hash. An instance placed
 * in a hash-based collection is then no longer found after its flag flips.
 */
package com.garlevio.android.voicestorm.translation;

import com.garlevio.dsapi.v1.type.DsApiPostTranslation;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationInfo {
   private boolean isTranslated;
   private final DsApiPostTranslation translation;

   public TranslationInfo(boolean isTranslated, DsApiPostTranslation translation) {
      this.isTranslated = isTranslated;
      this.translation = translation;
   }

   public final DsApiPostTranslation getTranslation() {
      return this.translation;
   }

   public final boolean isTranslated() {
      return this.isTranslated;
   }

   public final void setTranslated(boolean isTranslated) {
      this.isTranslated = isTranslated;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof TranslationInfo) {
            TranslationInfo info = (TranslationInfo) other;
            boolean sameState;
            // Two instances are equal only when their flags match and their translations are
            // equal, with two null translations counting as equal.
            if (this.isTranslated == info.isTranslated) {
               sameState = true;
            } else {
               sameState = false;
            }

            if (sameState && Intrinsics.areEqual(this.translation, info.translation)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Combines the fields as flag times 31 plus the translation hash. For example, translated
      // with a null translation gives 31, and untranslated with a null translation gives 0.
      int translatedHash = this.isTranslated ? 1 : 0;
      if (translatedHash != 0) {
         translatedHash = 1;
      }

      int result = translatedHash * 31;
      DsApiPostTranslation translation = this.translation;
      int translationHash;
      if (translation != null) {
         translationHash = translation.hashCode();
      } else {
         translationHash = 0;
      }

      return result + translationHash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TranslationInfo(isTranslated=");
      builder.append(this.isTranslated);
      builder.append(", translation=");
      builder.append(this.translation);
      builder.append(")");
      return builder.toString();
   }
}
