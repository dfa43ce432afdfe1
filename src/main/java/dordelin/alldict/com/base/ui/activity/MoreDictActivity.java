/*
 * Shows a searchable, alphabetically sorted list of dictionary language pairs in a RecyclerView,
 * under a toolbar with an up arrow and a search action. onCreate builds the full list once through
 * loadEntries, which sorts it by name, then calls filterEntries with an empty string so every pair
 * is shown. When the options menu is created, setupSearchView attaches a query listener that calls
 * filterEntries on every text change and on submit. Each call replaces the adapter with a new
 * DictListAdapter over the matching pairs. The entries field is the one shared master list, and
 * filtering never changes it, so clearing the query brings the complete list back; loadEntries has
 * to run before the first filterEntries call because filtering iterates entries.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.idtr.R;

import adapter.DictListAdapter;
import model.LanguagePair;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Keeps two kinds of state that outlive a single call: the master list in entries, built once in
 * onCreate, and the views (dictList, searchView, searchMenuItem) that filterEntries and the search
 * listener reach back into. The toolbar's up arrow closes the screen through
 * onOptionsItemSelected.
 */
public class MoreDictActivity extends AppCompatActivity {

    /**
     * Gets a fresh adapter on every filterEntries call. Its layout manager is set once in
     * onCreate, before the first adapter is attached.
     */
    private RecyclerView dictList;
    /**
     * Raw list that must hold only LanguagePair objects, because the comparator in loadEntries and
     * the loop in filterEntries both cast its elements. Anything else added here would throw
     * ClassCastException there. The list stays sorted by name and is never shrunk by filtering.
     */
    private ArrayList entries;
    /**
     * Kept as a field so the submit callback inside the anonymous listener can call clearFocus on
     * the same view the listener was registered on.
     */
    private SearchView searchView;
    /**
     * Set in onCreateOptionsMenu just before setupSearchView reads its action view.
     * setupSearchView would throw a NullPointerException if it ran while this is still null.
     */
    private MenuItem searchMenuItem;

    /**
     * Rebuilds the master list from scratch and then sorts it. The pairs are added grouped roughly
     * by their code string, not by display name, so the final sort is what produces the
     * alphabetical order shown on screen.
     */
    private void loadEntries()
    {
        // A new list is assigned rather than the old one being cleared, so calling this method a
        // second time cannot leave duplicates behind.
        this.entries = new ArrayList();
        // Each pair gets a display label of the form "Source - Target" and a short code string.
        // The sort and the search both look only at what getName() returns and never at the code.
        this.entries.add(new LanguagePair("Afrikaans - English", "afen"));
        this.entries.add(new LanguagePair("Arabic - Bulgarian", "arbg"));
        this.entries.add(new LanguagePair("Arabic - Czech", "arcs"));
        this.entries.add(new LanguagePair("Arabic - Danish", "arda"));
        this.entries.add(new LanguagePair("Arabic - German", "arde"));
        this.entries.add(new LanguagePair("Arabic - Greek", "arel"));
        this.entries.add(new LanguagePair("Arabic - English", "aren"));
        this.entries.add(new LanguagePair("Arabic - Spanish", "ares"));
        this.entries.add(new LanguagePair("Arabic - Persian", "arfa"));
        this.entries.add(new LanguagePair("Arabic - Finnish", "arfi"));
        this.entries.add(new LanguagePair("Arabic - French", "arfr"));
        this.entries.add(new LanguagePair("Arabic - Hindi", "arhi"));
        this.entries.add(new LanguagePair("Arabic - Hungarian", "arhu"));
        this.entries.add(new LanguagePair("Arabic - Armenian", "arhy"));
        this.entries.add(new LanguagePair("Arabic - Indonesian", "arid"));
        this.entries.add(new LanguagePair("Arabic - Italian", "arit"));
        this.entries.add(new LanguagePair("Arabic - Hebrew", "ariw"));
        this.entries.add(new LanguagePair("Arabic - Japanese", "arja"));
        this.entries.add(new LanguagePair("Arabic - Korean", "arko"));
        this.entries.add(new LanguagePair("Arabic - Dutch", "arnl"));
        this.entries.add(new LanguagePair("Arabic - Norwegian", "arno"));
        this.entries.add(new LanguagePair("Arabic - Polish", "arpl"));
        this.entries.add(new LanguagePair("Arabic - Portuguese", "arpt"));
        this.entries.add(new LanguagePair("Arabic - Romanian", "arro"));
        this.entries.add(new LanguagePair("Arabic - Russian", "arru"));
        this.entries.add(new LanguagePair("Arabic - Slovak", "arsk"));
        this.entries.add(new LanguagePair("Arabic - Swedish", "arsv"));
        this.entries.add(new LanguagePair("Arabic - Thai", "arth"));
        this.entries.add(new LanguagePair("Arabic - Turkish", "artr"));
        this.entries.add(new LanguagePair("Arabic - Ukrainian", "aruk"));
        this.entries.add(new LanguagePair("Arabic - Vietnamese", "arvi"));

        // Blank lines only separate groups for reading and nothing depends on them. New pairs may
        // be added anywhere in this method, because the sort at the end decides where they appear.
        this.entries.add(new LanguagePair("Azerbaijani - English", "azen"));
        this.entries.add(new LanguagePair("Azerbaijani - Russian", "azru"));

        this.entries.add(new LanguagePair("Belarusian - English", "been"));
        this.entries.add(new LanguagePair("Bulgarian - German", "bgde"));
        this.entries.add(new LanguagePair("Bulgarian - English", "bgen"));
        this.entries.add(new LanguagePair("Bulgarian - Spanish", "bges"));
        this.entries.add(new LanguagePair("Bulgarian - Finnish", "bgfi"));
        this.entries.add(new LanguagePair("Bulgarian - Italian", "bgit"));
        this.entries.add(new LanguagePair("Bulgarian - Dutch", "bgnl"));
        this.entries.add(new LanguagePair("Bulgarian - Polish", "bgpl"));
        this.entries.add(new LanguagePair("Bulgarian - Portuguese", "bgpt"));
        this.entries.add(new LanguagePair("Bulgarian - Romanian", "bgro"));
        this.entries.add(new LanguagePair("Bulgarian - Russian", "bgru"));

        this.entries.add(new LanguagePair("Bengali - English", "bnen"));
        this.entries.add(new LanguagePair("Bosnian - English", "bsen"));
        this.entries.add(new LanguagePair("Catalan - English", "caen"));
        // Not every code string has four letters: this one and the Hmong entry are longer, so
        // nothing here assumes a fixed length.
        this.entries.add(new LanguagePair("Cebuano - English", "ceben"));
        this.entries.add(new LanguagePair("Czech - German", "csde"));
        this.entries.add(new LanguagePair("Czech - Greek", "csel"));
        this.entries.add(new LanguagePair("Czech - English", "csen"));
        this.entries.add(new LanguagePair("Czech - Spanish", "cses"));
        this.entries.add(new LanguagePair("Czech - French", "csfr"));
        this.entries.add(new LanguagePair("Czech - Italian", "csit"));
        this.entries.add(new LanguagePair("Czech - Japanese", "csja"));
        this.entries.add(new LanguagePair("Czech - Dutch", "csnl"));
        this.entries.add(new LanguagePair("Czech - Polish", "cspl"));
        this.entries.add(new LanguagePair("Czech - Portuguese", "cspt"));
        this.entries.add(new LanguagePair("Czech - Romanian", "csro"));
        this.entries.add(new LanguagePair("Czech - Russian", "csru"));
        this.entries.add(new LanguagePair("Czech - Swedish", "cssv"));
        this.entries.add(new LanguagePair("Czech - Turkish", "cstr"));
        this.entries.add(new LanguagePair("Czech - Ukrainian", "csuk"));

        // Added among the entries whose code starts with "c", but its label begins with "W". After
        // sorting it appears near the end, between "Vietnamese - English" and "Yiddish - English".
        this.entries.add(new LanguagePair("Welsh - English", "cyen"));
        this.entries.add(new LanguagePair("Danish - German", "dade"));
        this.entries.add(new LanguagePair("Danish - English", "daen"));
        this.entries.add(new LanguagePair("Danish - Spanish", "daes"));
        this.entries.add(new LanguagePair("Danish - Finnish", "dafi"));
        this.entries.add(new LanguagePair("Danish - French", "dafr"));
        this.entries.add(new LanguagePair("Danish - Italian", "dait"));
        this.entries.add(new LanguagePair("Danish - Dutch", "danl"));
        this.entries.add(new LanguagePair("Danish - Norwegian", "dano"));
        this.entries.add(new LanguagePair("Danish - Polish", "dapl"));
        this.entries.add(new LanguagePair("Danish - Portuguese", "dapt"));
        this.entries.add(new LanguagePair("Danish - Romanian", "daro"));
        this.entries.add(new LanguagePair("Danish - Russian", "daru"));
        this.entries.add(new LanguagePair("Danish - Swedish", "dasv"));
        this.entries.add(new LanguagePair("Danish - Chinese", "dazh"));


        this.entries.add(new LanguagePair("German - Greek", "deel"));
        this.entries.add(new LanguagePair("German - English", "deen"));
        this.entries.add(new LanguagePair("German - Spanish", "dees"));
        this.entries.add(new LanguagePair("German - Persian", "defa"));
        this.entries.add(new LanguagePair("German - Hungarian", "dehu"));
        this.entries.add(new LanguagePair("German - Indonesian", "deid"));
        this.entries.add(new LanguagePair("German - Italian", "deit"));
        this.entries.add(new LanguagePair("German - Hebrew", "deiw"));
        this.entries.add(new LanguagePair("German - Japanese", "deja"));
        this.entries.add(new LanguagePair("German - Mongolian", "demn"));
        this.entries.add(new LanguagePair("German - Norwegian", "deno"));
        this.entries.add(new LanguagePair("German - Polish", "depl"));
        this.entries.add(new LanguagePair("German - Portuguese", "dept"));
        this.entries.add(new LanguagePair("German - Romanian", "dero"));
        this.entries.add(new LanguagePair("German - Russian", "deru"));
        this.entries.add(new LanguagePair("German - Slovak", "desk"));
        this.entries.add(new LanguagePair("German - Swedish", "desv"));
        this.entries.add(new LanguagePair("German - Swahili", "desw"));
        this.entries.add(new LanguagePair("German - Thai", "deth"));
        this.entries.add(new LanguagePair("German - Filipino", "detl"));
        this.entries.add(new LanguagePair("German - Turkish", "detr"));
        this.entries.add(new LanguagePair("German - Ukrainian", "deuk"));
        this.entries.add(new LanguagePair("German - Vietnamese", "devi"));

        this.entries.add(new LanguagePair("Greek - English", "elen"));
        this.entries.add(new LanguagePair("Greek - Hebrew", "eliw"));
        this.entries.add(new LanguagePair("Greek - Portuguese", "elpt"));
        this.entries.add(new LanguagePair("Greek - Russian", "elru"));
        this.entries.add(new LanguagePair("Greek - Swedish", "elsv"));

        this.entries.add(new LanguagePair("Esperanto - English", "eoen"));

        this.entries.add(new LanguagePair("Spanish - Bengali", "esbn"));
        this.entries.add(new LanguagePair("Spanish - Greek", "esel"));
        this.entries.add(new LanguagePair("Spanish - English", "esen"));
        this.entries.add(new LanguagePair("Spanish - Persian", "esfa"));
        this.entries.add(new LanguagePair("Spanish - Hebrew", "esiw"));
        this.entries.add(new LanguagePair("Spanish - Malay", "esms"));
        this.entries.add(new LanguagePair("Spanish - Swedish", "essv"));
        this.entries.add(new LanguagePair("Spanish - Swahili", "essw"));
        this.entries.add(new LanguagePair("Spanish - Thai", "esth"));
        this.entries.add(new LanguagePair("Spanish - Filipino", "estl"));
        this.entries.add(new LanguagePair("Spanish - Turkish", "estr"));
        this.entries.add(new LanguagePair("Spanish - Ukrainian", "esuk"));
        this.entries.add(new LanguagePair("Spanish - Chinese", "eszh"));

        this.entries.add(new LanguagePair("Estonian - English", "eten"));
        this.entries.add(new LanguagePair("Basque - English", "euen"));
        this.entries.add(new LanguagePair("Persian - English", "faen"));
        this.entries.add(new LanguagePair("Persian - Russian", "faru"));
        this.entries.add(new LanguagePair("Finnish - German", "fide"));
        this.entries.add(new LanguagePair("Finnish - English", "fien"));
        this.entries.add(new LanguagePair("Finnish - Spanish", "fies"));
        this.entries.add(new LanguagePair("Finnish - French", "fifr"));
        this.entries.add(new LanguagePair("Finnish - Italian", "fiit"));
        this.entries.add(new LanguagePair("Finnish - Norwegian", "fino"));
        this.entries.add(new LanguagePair("Finnish - Polish", "fipl"));
        this.entries.add(new LanguagePair("Finnish - Portuguese", "fipt"));
        this.entries.add(new LanguagePair("Finnish - Russian", "firu"));

        this.entries.add(new LanguagePair("Finnish - Swedish", "fisv"));
        this.entries.add(new LanguagePair("Finnish - Ukrainian", "fiuk"));
        this.entries.add(new LanguagePair("Finnish - Chinese", "fizh"));

        this.entries.add(new LanguagePair("French - Bulgarian", "frbg"));
        this.entries.add(new LanguagePair("French - Bengali", "frbn"));
        this.entries.add(new LanguagePair("French - German", "frde"));
        this.entries.add(new LanguagePair("French - Greek", "frel"));
        this.entries.add(new LanguagePair("French - English", "fren"));
        this.entries.add(new LanguagePair("French - Spanish", "fres"));
        this.entries.add(new LanguagePair("French - Persian", "frfa"));
        this.entries.add(new LanguagePair("French - Hindi", "frhi"));
        this.entries.add(new LanguagePair("French - Hungarian", "frhu"));
        this.entries.add(new LanguagePair("French - Indonesian", "frid"));
        this.entries.add(new LanguagePair("French - Italian", "frit"));
        this.entries.add(new LanguagePair("French - Hebrew", "friw"));
        this.entries.add(new LanguagePair("French - Japanese", "frja"));
        this.entries.add(new LanguagePair("French - Kazakh", "frkk"));
        this.entries.add(new LanguagePair("French - Korean", "frko"));
        this.entries.add(new LanguagePair("French - Mongolian", "frmn"));
        this.entries.add(new LanguagePair("French - Malay", "frms"));
        this.entries.add(new LanguagePair("French - Norwegian", "frno"));
        this.entries.add(new LanguagePair("French - Polish", "frpl"));
        this.entries.add(new LanguagePair("French - Portuguese", "frpt"));
        this.entries.add(new LanguagePair("French - Romanian", "frro"));
        this.entries.add(new LanguagePair("French - Russian", "frru"));
        this.entries.add(new LanguagePair("French - Slovak", "frsk"));
        this.entries.add(new LanguagePair("French - Swedish", "frsv"));
        this.entries.add(new LanguagePair("French - Swahili", "frsw"));
        this.entries.add(new LanguagePair("French - Thai", "frth"));
        this.entries.add(new LanguagePair("French - Filipino", "frtl"));
        this.entries.add(new LanguagePair("French - Turkish", "frtr"));
        this.entries.add(new LanguagePair("French - Ukrainian", "fruk"));
        this.entries.add(new LanguagePair("French - Vietnamese", "frvi"));
        this.entries.add(new LanguagePair("French - Chinese", "frzh"));


        this.entries.add(new LanguagePair("Irish - English", "gaen"));
        this.entries.add(new LanguagePair("Galician - English", "glen"));

        this.entries.add(new LanguagePair("Gujarati - English", "guen"));
        this.entries.add(new LanguagePair("Hausa - English", "haen"));
        this.entries.add(new LanguagePair("Hindi - Bengali", "hibn"));
        this.entries.add(new LanguagePair("Hindi - German", "hide"));
        this.entries.add(new LanguagePair("Hindi - English", "hien"));
        this.entries.add(new LanguagePair("Hindi - Spanish", "hies"));
        this.entries.add(new LanguagePair("Hindi - Persian", "hifa"));
        this.entries.add(new LanguagePair("Hindi - Indonesian", "hiid"));
        this.entries.add(new LanguagePair("Hindi - Italian", "hiit"));
        this.entries.add(new LanguagePair("Hindi - Hebrew", "hiiw"));
        this.entries.add(new LanguagePair("Hindi - Japanese", "hija"));
        this.entries.add(new LanguagePair("Hindi - Korean", "hiko"));
        this.entries.add(new LanguagePair("Hindi - Malay", "hims"));
        this.entries.add(new LanguagePair("Hindi - Portuguese", "hipt"));
        this.entries.add(new LanguagePair("Hindi - Russian", "hiru"));
        this.entries.add(new LanguagePair("Hindi - Thai", "hith"));
        this.entries.add(new LanguagePair("Hindi - Filipino", "hitl"));
        this.entries.add(new LanguagePair("Hindi - Chinese", "hizh"));
        this.entries.add(new LanguagePair("Hmong - English", "hmnen"));
        this.entries.add(new LanguagePair("Croatian - English", "hren"));
        // Sort example: against "Hausa - English", the first difference is the third character,
        // and 'i' comes before 'u', so "Haitian Creole - English" is listed first.
        this.entries.add(new LanguagePair("Haitian Creole - English", "hten"));
        this.entries.add(new LanguagePair("Hungarian - Bulgarian", "hubg"));
        this.entries.add(new LanguagePair("Hungarian - Czech", "hucs"));
        this.entries.add(new LanguagePair("Hungarian - Greek", "huel"));

        this.entries.add(new LanguagePair("Hungarian - English", "huen"));
        this.entries.add(new LanguagePair("Hungarian - Spanish", "hues"));
        this.entries.add(new LanguagePair("Hungarian - Italian", "huit"));
        this.entries.add(new LanguagePair("Hungarian - Polish", "hupl"));
        this.entries.add(new LanguagePair("Hungarian - Portuguese", "hupt"));
        this.entries.add(new LanguagePair("Hungarian - Romanian", "huro"));
        this.entries.add(new LanguagePair("Hungarian - Russian", "huru"));
        this.entries.add(new LanguagePair("Hungarian - Turkish", "hutr"));
        this.entries.add(new LanguagePair("Hungarian - Ukrainian", "huuk"));

        this.entries.add(new LanguagePair("Armenian - English", "hyen"));
        this.entries.add(new LanguagePair("Armenian - Russian", "hyru"));
        this.entries.add(new LanguagePair("Armenian - Turkish", "hytr"));

        this.entries.add(new LanguagePair("Indonesian - English", "iden"));
        this.entries.add(new LanguagePair("Indonesian - Spanish", "ides"));
        this.entries.add(new LanguagePair("Indonesian - Italian", "idit"));
        this.entries.add(new LanguagePair("Indonesian - Hebrew", "idiw"));
        this.entries.add(new LanguagePair("Indonesian - Japanese", "idja"));
        this.entries.add(new LanguagePair("Indonesian - Portuguese", "idpt"));
        this.entries.add(new LanguagePair("Indonesian - Russian", "idru"));
        this.entries.add(new LanguagePair("Indonesian - Thai", "idth"));
        this.entries.add(new LanguagePair("Indonesian - Filipino", "idtl"));
        this.entries.add(new LanguagePair("Indonesian - Turkish", "idtr"));
        this.entries.add(new LanguagePair("Indonesian - Vietnamese", "idvi"));
        this.entries.add(new LanguagePair("Indonesian - Chinese", "idzh"));

        this.entries.add(new LanguagePair("Igbo - English", "igen"));
        this.entries.add(new LanguagePair("Icelandic - English", "isen"));
        this.entries.add(new LanguagePair("Italian - Bengali", "itbn"));
        this.entries.add(new LanguagePair("Italian - Greek", "itel"));
        this.entries.add(new LanguagePair("Italian - English", "iten"));
        this.entries.add(new LanguagePair("Italian - Spanish", "ites"));
        this.entries.add(new LanguagePair("Italian - Persian", "itfa"));
        this.entries.add(new LanguagePair("Italian - Hebrew", "itiw"));
        this.entries.add(new LanguagePair("Italian - Japanese", "itja"));
        this.entries.add(new LanguagePair("Italian - Kazakh", "itkk"));
        this.entries.add(new LanguagePair("Italian - Korean", "itko"));
        this.entries.add(new LanguagePair("Italian - Mongolian", "itmn"));
        this.entries.add(new LanguagePair("Italian - Malay", "itms"));
        this.entries.add(new LanguagePair("Italian - Norwegian", "itno"));
        this.entries.add(new LanguagePair("Italian - Polish", "itpl"));
        this.entries.add(new LanguagePair("Italian - Portuguese", "itpt"));
        this.entries.add(new LanguagePair("Italian - Romanian", "itro"));
        this.entries.add(new LanguagePair("Italian - Russian", "itru"));
        this.entries.add(new LanguagePair("Italian - Slovak", "itsk"));
        this.entries.add(new LanguagePair("Italian - Swedish", "itsv"));
        this.entries.add(new LanguagePair("Italian - Swahili", "itsw"));
        this.entries.add(new LanguagePair("Italian - Thai", "itth"));
        this.entries.add(new LanguagePair("Italian - Filipino", "ittl"));
        this.entries.add(new LanguagePair("Italian - Turkish", "ittr"));
        this.entries.add(new LanguagePair("Italian - Ukrainian", "ituk"));
        this.entries.add(new LanguagePair("Italian - Vietnamese", "itvi"));
        this.entries.add(new LanguagePair("Italian - Chinese", "itzh"));
        // The code begins with "iw", so this pair sits in the "i" group here. Its label still
        // sorts among the "H" labels, after "Hausa - English" and before "Hindi - Bengali",
        // because 'e' precedes 'i' at the second character.
        this.entries.add(new LanguagePair("Hebrew - English", "iwen"));
        this.entries.add(new LanguagePair("Hebrew - Japanese", "iwja"));
        this.entries.add(new LanguagePair("Hebrew - Romanian", "iwro"));
        this.entries.add(new LanguagePair("Hebrew - Russian", "iwru"));

        this.entries.add(new LanguagePair("Japanese - Bengali", "jabn"));
        this.entries.add(new LanguagePair("Japanese - English", "jaen"));
        this.entries.add(new LanguagePair("Japanese - Spanish", "jaes"));
        this.entries.add(new LanguagePair("Japanese - Korean", "jako"));
        this.entries.add(new LanguagePair("Japanese - Portuguese", "japt"));
        this.entries.add(new LanguagePair("Japanese - Russian", "jaru"));
        this.entries.add(new LanguagePair("Japanese - Swahili", "jasw"));
        this.entries.add(new LanguagePair("Japanese - Thai", "jath"));
        this.entries.add(new LanguagePair("Japanese - Filipino", "jatl"));
        this.entries.add(new LanguagePair("Japanese - Vietnamese", "javi"));
        this.entries.add(new LanguagePair("Japanese - Chinese", "jazh"));
        this.entries.add(new LanguagePair("Javanese - English", "jwen"));

        this.entries.add(new LanguagePair("Georgian - English", "kaen"));
        this.entries.add(new LanguagePair("Kazakh - English", "kken"));
        this.entries.add(new LanguagePair("Khmer - English", "kmen"));
        this.entries.add(new LanguagePair("Kannada - English", "knen"));
        this.entries.add(new LanguagePair("Korean - Bengali", "kobn"));
        this.entries.add(new LanguagePair("Korean - German", "kode"));
        this.entries.add(new LanguagePair("Korean - English", "koen"));
        this.entries.add(new LanguagePair("Korean - Spanish", "koes"));
        this.entries.add(new LanguagePair("Korean - Indonesian", "koid"));
        this.entries.add(new LanguagePair("Korean - Malay", "koms"));
        this.entries.add(new LanguagePair("Korean - Portuguese", "kopt"));
        this.entries.add(new LanguagePair("Korean - Russian", "koru"));
        this.entries.add(new LanguagePair("Korean - Swahili", "kosw"));
        this.entries.add(new LanguagePair("Korean - Thai", "koth"));
        this.entries.add(new LanguagePair("Korean - Filipino", "kotl"));
        this.entries.add(new LanguagePair("Korean - Vietnamese", "kovi"));
        this.entries.add(new LanguagePair("Korean - Chinese", "kozh"));
        this.entries.add(new LanguagePair("Latin - English", "laen"));
        this.entries.add(new LanguagePair("Lao - English", "loen"));
        this.entries.add(new LanguagePair("Lithuanian - English", "lten"));
        this.entries.add(new LanguagePair("Latvian - English", "lven"));
        this.entries.add(new LanguagePair("Malagasy - English", "mgen"));
        this.entries.add(new LanguagePair("Maori - English", "mien"));
        this.entries.add(new LanguagePair("Macedonian - English", "mken"));
        this.entries.add(new LanguagePair("Malayalam - English", "mlen"));
        this.entries.add(new LanguagePair("Mongolian - Bengali", "mnbn"));
        this.entries.add(new LanguagePair("Mongolian - English", "mnen"));
        this.entries.add(new LanguagePair("Mongolian - Spanish", "mnes"));
        this.entries.add(new LanguagePair("Mongolian - Russian", "mnru"));
        this.entries.add(new LanguagePair("Mongolian - Thai", "mnth"));
        this.entries.add(new LanguagePair("Mongolian - Filipino", "mntl"));
        this.entries.add(new LanguagePair("Mongolian - Chinese", "mnzh"));
        this.entries.add(new LanguagePair("Marathi - English", "mren"));
        this.entries.add(new LanguagePair("Malay - English", "msen"));
        this.entries.add(new LanguagePair("Maltese - English", "mten"));
        this.entries.add(new LanguagePair("Nepali - English", "neen"));
        this.entries.add(new LanguagePair("Dutch - German", "nlde"));
        this.entries.add(new LanguagePair("Dutch - Greek", "nlel"));
        this.entries.add(new LanguagePair("Dutch - English", "nlen"));
        this.entries.add(new LanguagePair("Dutch - Spanish", "nles"));
        this.entries.add(new LanguagePair("Dutch - French", "nlfr"));
        this.entries.add(new LanguagePair("Dutch - Hindi", "nlhi"));
        this.entries.add(new LanguagePair("Dutch - Hungarian", "nlhu"));
        this.entries.add(new LanguagePair("Dutch - Indonesian", "nlid"));
        this.entries.add(new LanguagePair("Dutch - Italian", "nlit"));
        this.entries.add(new LanguagePair("Dutch - Hebrew", "nliw"));
        this.entries.add(new LanguagePair("Dutch - Japanese", "nlja"));
        this.entries.add(new LanguagePair("Dutch - Korean", "nlko"));
        this.entries.add(new LanguagePair("Dutch - Norwegian", "nlno"));
        this.entries.add(new LanguagePair("Dutch - Polish", "nlpl"));
        this.entries.add(new LanguagePair("Dutch - Portuguese", "nlpt"));
        this.entries.add(new LanguagePair("Dutch - Romanian", "nlro"));
        this.entries.add(new LanguagePair("Dutch - Russian", "nlru"));
        this.entries.add(new LanguagePair("Dutch - Slovak", "nlsk"));
        this.entries.add(new LanguagePair("Dutch - Swedish", "nlsv"));
        this.entries.add(new LanguagePair("Dutch - Turkish", "nltr"));
        this.entries.add(new LanguagePair("Dutch - Ukrainian", "nluk"));
        this.entries.add(new LanguagePair("Dutch - Chinese", "nlzh"));

        this.entries.add(new LanguagePair("Norwegian - English", "noen"));
        this.entries.add(new LanguagePair("Norwegian - Spanish", "noes"));
        this.entries.add(new LanguagePair("Norwegian - Polish", "nopl"));
        this.entries.add(new LanguagePair("Norwegian - Portuguese", "nopt"));
        this.entries.add(new LanguagePair("Norwegian - Russian", "noru"));
        this.entries.add(new LanguagePair("Norwegian - Swedish", "nosv"));
        this.entries.add(new LanguagePair("Norwegian - Chinese", "nozh"));
        this.entries.add(new LanguagePair("Chichewa - English", "nyen"));
        this.entries.add(new LanguagePair("Punjabi - English", "paen"));
        this.entries.add(new LanguagePair("Polish - English", "plen"));
        this.entries.add(new LanguagePair("Polish - Spanish", "ples"));
        this.entries.add(new LanguagePair("Polish - Malay", "plms"));
        this.entries.add(new LanguagePair("Polish - Portuguese", "plpt"));
        this.entries.add(new LanguagePair("Polish - Romanian", "plro"));
        this.entries.add(new LanguagePair("Polish - Russian", "plru"));
        this.entries.add(new LanguagePair("Polish - Slovak", "plsk"));
        this.entries.add(new LanguagePair("Polish - Swedish", "plsv"));
        this.entries.add(new LanguagePair("Polish - Thai", "plth"));
        this.entries.add(new LanguagePair("Polish - Filipino", "pltl"));
        this.entries.add(new LanguagePair("Polish - Turkish", "pltr"));
        this.entries.add(new LanguagePair("Polish - Ukrainian", "pluk"));

        this.entries.add(new LanguagePair("Portuguese - English", "pten"));
        this.entries.add(new LanguagePair("Portuguese - Spanish", "ptes"));
        this.entries.add(new LanguagePair("Portuguese - Persian", "ptfa"));
        this.entries.add(new LanguagePair("Portuguese - Hebrew", "ptiw"));
        this.entries.add(new LanguagePair("Portuguese - Romanian", "ptro"));
        this.entries.add(new LanguagePair("Portuguese - Russian", "ptru"));
        this.entries.add(new LanguagePair("Portuguese - Swedish", "ptsv"));
        this.entries.add(new LanguagePair("Portuguese - Swahili", "ptsw"));
        this.entries.add(new LanguagePair("Portuguese - Turkish", "pttr"));
        this.entries.add(new LanguagePair("Portuguese - Ukrainian", "ptuk"));

        this.entries.add(new LanguagePair("Romanian - Greek", "roel"));
        this.entries.add(new LanguagePair("Romanian - English", "roen"));
        this.entries.add(new LanguagePair("Romanian - Spanish", "roes"));
        this.entries.add(new LanguagePair("Romanian - Russian", "roru"));
        this.entries.add(new LanguagePair("Romanian - Turkish", "rotr"));

        this.entries.add(new LanguagePair("Russian - English", "ruen"));
        this.entries.add(new LanguagePair("Russian - Spanish", "rues"));
        this.entries.add(new LanguagePair("Russian - Swedish", "rusv"));
        this.entries.add(new LanguagePair("Russian - Swahili", "rusw"));
        this.entries.add(new LanguagePair("Russian - Thai", "ruth"));
        this.entries.add(new LanguagePair("Russian - Turkish", "rutr"));
        this.entries.add(new LanguagePair("Russian - Ukrainian", "ruuk"));
        this.entries.add(new LanguagePair("Russian - Vietnamese", "ruvi"));

        this.entries.add(new LanguagePair("Sinhala - English", "sien"));
        this.entries.add(new LanguagePair("Slovak - Czech", "skcs"));
        this.entries.add(new LanguagePair("Slovak - English", "sken"));
        this.entries.add(new LanguagePair("Slovak - Spanish", "skes"));
        this.entries.add(new LanguagePair("Slovak - Hungarian", "skhu"));
        this.entries.add(new LanguagePair("Slovak - Russian", "skru"));
        this.entries.add(new LanguagePair("Slovenian - English", "slen"));
        this.entries.add(new LanguagePair("Somali - English", "soen"));
        // Added late, but it sorts second overall, right after "Afrikaans - English", because 'f'
        // precedes 'l' at the second character.
        this.entries.add(new LanguagePair("Albanian - English", "sqen"));
        this.entries.add(new LanguagePair("Serbian - English", "sren"));
        this.entries.add(new LanguagePair("Sesotho - English", "sten"));
        this.entries.add(new LanguagePair("Sundanese - English", "suen"));
        this.entries.add(new LanguagePair("Swedish - English", "sven"));
        this.entries.add(new LanguagePair("Swedish - Turkish", "svtr"));
        this.entries.add(new LanguagePair("Swedish - Ukrainian", "svuk"));
        this.entries.add(new LanguagePair("Swedish - Chinese", "svzh"));
        this.entries.add(new LanguagePair("Swahili - English", "swen"));
        this.entries.add(new LanguagePair("Tamil - English", "taen"));
        this.entries.add(new LanguagePair("Telugu - English", "teen"));
        this.entries.add(new LanguagePair("Thai - English", "then"));
        this.entries.add(new LanguagePair("Thai - Vietnamese", "thvi"));
        this.entries.add(new LanguagePair("Filipino - English", "tlen"));
        this.entries.add(new LanguagePair("Turkish - Greek", "trel"));
        this.entries.add(new LanguagePair("Turkish - English", "tren"));
        this.entries.add(new LanguagePair("Ukrainian - English", "uken"));

        this.entries.add(new LanguagePair("Urdu - English", "uren"));
        this.entries.add(new LanguagePair("Uzbek - English", "uzen"));
        this.entries.add(new LanguagePair("Vietnamese - English", "vien"));
        this.entries.add(new LanguagePair("Yiddish - English", "yien"));
        this.entries.add(new LanguagePair("Yoruba - English", "yoen"));
        // "Chinese - German" sorts before "Chinese - Polish" because 'G' precedes 'P'. Both come
        // after "Chichewa - English", since "Chic" precedes "Chin".
        this.entries.add(new LanguagePair("Chinese - German", "zhde"));
        this.entries.add(new LanguagePair("Chinese - Polish", "zhpl"));
        this.entries.add(new LanguagePair("Zulu - English", "zuen"));

        // Sorts with plain String.compareTo on the names, which compares UTF-16 code units and is
        // case-sensitive. Every capital letter ranks before every lowercase one, so a label
        // starting with a lowercase letter would land after all the capitalised labels.
        // Collections.sort is stable, so two pairs with identical names would keep their insertion
        // order, and nothing here rejects such duplicates.
        Collections.sort(entries, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // The casts hold because loadEntries is the only place that adds to entries, and
                // it adds only LanguagePair objects.
                return compareEntries((LanguagePair) o1, (LanguagePair) o2);
            }

            private int compareEntries(LanguagePair lhs, LanguagePair rhs)
            {
                // Returns a negative, zero or positive value as lhs's name sorts before, equal to
                // or after rhs's. For example, "Arabic - Bulgarian" against "Arabic - Czech" first
                // differs at the 'B'/'C' after the dash, giving a negative result.
                return lhs.getName().compareTo(rhs.getName());
            }
        });

    }



    /**
     * Shows only the pairs whose name contains filter as a substring, ignoring case. filter must
     * not be null, because it is lowercased on every pass of the loop. An empty filter matches
     * every name, since every string contains the empty string; onCreate relies on this to show
     * the whole list, and clearing the search box restores it the same way.
     */
    private void filterEntries(String filter)
    {
        // Kept separate so the master list in entries is never reduced by a search. The loop walks
        // entries in sorted order, so the matches come out sorted too. A filter that matches
        // nothing leaves this list empty.
        ArrayList matches = new ArrayList();
        //filter
        for(LanguagePair pair : (ArrayList<LanguagePair>) entries)
        {
            // Both sides are lowercased with the root locale before the substring test. This is
            // what makes "ENG" and "eng" match the same pairs, on a Turkish device too.
            if(pair.getName().toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT)))
            {
                // Matching is a plain substring test anywhere in the label, not a test on word
                // starts. For example, "eng" matches every "... - English" pair and also every
                // pair with Bengali on either side, since "bengali" contains "eng".
                matches.add(pair);
            }
        }

        // Each call replaces the previous adapter with a new DictListAdapter instead of updating
        // the old one, so whatever the earlier call showed is discarded. The activity is passed as
        // the adapter's second argument.
        this.dictList.setAdapter(new DictListAdapter(matches,this));
    }

    /**
     * Connects the toolbar's search action to filterEntries. It reads searchMenuItem, so it can
     * only run after onCreateOptionsMenu has inflated the menu and stored that item.
     */
    private void setupSearchView()
    {
        // The cast assumes the menu item's action view is an androidx SearchView. Any other view
        // class there would throw ClassCastException.
        searchView = (SearchView) searchMenuItem.getActionView();
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Both callbacks go through applyQuery, so live typing and pressing the search key filter
        // the list the same way.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs on every character typed or deleted, so the list follows the text
                // as it changes. Clearing the box passes an empty string, which brings the full
                // list back.
                applyQuery(query);
                // Returning true marks the text change as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                applyQuery(query);
                // Submit filters once more, then removes focus from the query field, leaving both
                // the typed text and the filtered list in place.
                searchView.clearFocus();
                // Returning true tells the SearchView that the submit was handled here, so it does
                // not run its default search action.
                return true;
            }

            // The single place where a query reaches the list. Both callbacks call it, so a change
            // to how queries are treated only has to be made here.
            public void applyQuery(String query)
            {
                filterEntries(query);
            }
        });

    }


    /**
     * Order matters here: setContentView must come before findViewById, and setSupportActionBar
     * before getSupportActionBar. The layout manager and loadEntries must both come before
     * filterEntries, which attaches the first adapter and iterates entries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the AppCompat activity is set up before the layout is
        // applied.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_dict);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The logo is set on the Toolbar view itself after it has been installed as the action
        // bar.
        toolbar.setLogo(R.drawable.ic_shop_white_36dp);
        // getSupportActionBar can return null, so the up arrow is only enabled when a bar is
        // present. Once enabled, pressing it reaches onOptionsItemSelected with android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        dictList = findViewById(R.id.lvDicList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // VERTICAL is already LinearLayoutManager's default orientation; setting it here just
        // makes the one-column vertical list explicit.
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        dictList.setLayoutManager(llm);
        loadEntries();

        // An empty filter matches every name, so this call attaches an adapter holding the whole
        // sorted list before the user has typed anything.
        filterEntries("");
    }


    /**
     * Inflates the menu that holds the search action and wires up its SearchView. Returning true
     * lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_more_dict,menu);
        // The item must be stored before setupSearchView runs, because that method reads it
        // through the field rather than taking it as a parameter.
        searchMenuItem = menu.findItem(R.id.action_search_dict);
        setupSearchView();
        return true;
    }

    /**
     * Only the up arrow is handled here: it calls finish, which closes this screen and returns to
     * whatever activity is beneath it on the back stack. Every other item, including the search
     * action, goes to the superclass, and its result is returned unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
