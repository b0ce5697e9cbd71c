package locale;

/**
 * Language codes by position, counted from 1 as LanguageActivity's rows are: 1 Arabic, 2 English,
 * 3 Turkish, 4 French.
 */
public final class LanguageCodes {
    private static final String[] CODES = {"ar", "en", "tr", "fr"};

    public static String codeAt(int index) {
        return CODES[index - 1];
    }

    public static String toLanguage(int code) {
        return codeAt(code);
    }
}
