// Stand-in for the web pages the app's WebCrawler reads with jsoup (web_search_service_url and
// encyclopedia_service_url), built from the places of places.json that match the query's words (a place matches
// when all the words of its name, area, city, state or country are in the query), in the markup
// WebCrawler's selectors read:
// - /web/search?q=..         : a web-search result page: "h2 a" result links for the matching places (their
//   site page and encyclopedia article; blog pages when the query asks for a blog; when the query names the
//   video site www.youtube.com or the encyclopedia .wikipedia.org, only each place's page on that site) and,
//   when the query names a place, its panel: info, rating, phone, opening hours, website and reviews (from the
//   place's details). The pages on those two sites are links the app lists and hands to the browser; nothing
//   here or in the app fetches them;
// - /web/images/search?q=..  : an image-search page: per matching place three images (div.img_cont.hoff img,
//   and the "m" attribute of the parent link with the full-size and thumbnail addresses), all pointing at the
//   stand-in's /photos/place/<slug>/<W>x<H>?sig=N placeholders (images.js); a query that matches no place gets
//   three pictures of the query itself, at /photos/query/<its words>/<W>x<H>?sig=N, so that each query keeps
//   a colour of its own;
// - /web/site/<slug>, /web/blog/<slug> : the pages those links lead to;
// - /wiki/Special:Search?search=.. and /wiki/<Title> : the encyclopedia article (div.mw-parser-output p) of the
//   place the query names, or a page with no article.
// Links and images take this server's own address (the request's origin).
'use strict';
const places = require('./places.js');

const STOP = ['a', 'an', 'and', 'at', 'de', 'in', 'of', 'on', 'the', 'to'];

function esc(text) {
  return String(text).replace(/[&<>"']/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;', "'": '&#39;' }[c]));
}

// the words of a place's name, area, city, state and country, each field on its own
function fields(p) {
  return [p.name, p.suburb, p.city, p.state, p.country]
    .map((field) => places.words(field).filter((w) => !STOP.includes(w))).filter((words) => words.length > 0);
}

// places with a field (name, area, city, state, country) all of whose words are in the query: those whose
// whole name is in it first, then by the number of such fields
function ranked(query) {
  const q = places.words(query).filter((w) => !STOP.includes(w));
  const inQuery = (words) => words.every((w) => q.includes(w));
  return places.all()
    .map((p, index) => {
      const own = fields(p);
      return { p, index, named: inQuery(own[0]), score: own.filter(inQuery).length };
    })
    .filter((r) => r.score > 0)
    .sort((a, b) => (b.named - a.named) || (b.score - a.score) || (a.index - b.index));
}

function named(query) {
  const first = ranked(query)[0];
  return first && first.named ? first.p : null;
}

function kind(p) {
  const what = p.osmType.replace(/_/g, ' ');
  return (/^[aeiou]/.test(what) ? 'an ' : 'a ') + what;
}

function lead(p) {
  return p.name + ' is ' + kind(p) + ' in ' + [p.suburb, p.city, p.state, p.country].filter(Boolean).join(', ') + '.';
}

function page(title, body) {
  return '<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>' + esc(title) + '</title></head>\n<body>\n'
    + body + '\n</body></html>\n';
}

function panel(origin, p) {
  const d = p.details;
  const address = places.displayName(p).slice(p.name.length + 2);
  let html = '<div class="b_entityTP">\n<h2 class="b_entityTitle">' + esc(p.name) + '</h2>\n'
    + '<div class="b_lBottom b_snippet"><div class="b_hide">' + esc(d.info || lead(p)) + '</div></div>\n'
    + '<a class="cbtn b_noTarget" href="geo:' + p.lat + ',' + p.lon + '">Directions</a>\n'
    + '<a class="cbtn b_noTarget" href="' + esc(origin + '/web/site/' + p.slug) + '">Website</a>\n';
  if (d.rating !== undefined) {
    html += '<div class="b_vlist2col"><div class="b_sritem b_srtxtstarcolor">' + esc(d.rating + '/5 (' + d.votes + ')') + '</div></div>\n';
  }
  if (d.phone !== undefined) {
    html += '<ul class="b_vList">\n<li><span class="cbl b_lower">Address</span>: ' + esc(address) + '</li>\n'
      + '<li><span class="cbl b_lower">Phone</span>: ' + esc(d.phone) + '</li>\n</ul>\n'
      + '<div class="gobigv2ic_fr"><div class="b_vPanel">\n<div>' + esc(address) + '</div>\n<div>' + esc(d.phone) + '</div>\n'
      + (d.hours !== undefined ? '<div>' + esc(d.hours) + ' \u00b7 Hours</div>\n' : '') + '</div></div>\n';
  }
  for (const [author, text] of d.reviews || []) {
    html += '<div class="rsvc"><b>' + esc(author) + '</b>: ' + esc(text) + '<br></div>\n';
  }
  return html + '</div>\n';
}

function result(href, title, text) {
  return '<li class="b_algo"><h2><a href="' + esc(href) + '">' + esc(title) + '</a></h2><div class="b_caption"><p>' + esc(text) + '</p></div></li>\n';
}

// the sites a query may name, each with a place's page on it: [address, title]
const SITES = {
  'www.youtube.com': (p) => ['https://www.youtube.com/watch?v=' + p.slug, p.name + ', ' + p.city + ' - a video tour - YouTube'],
  '.wikipedia.org': (p) => ['https://en.wikipedia.org/wiki/' + encodeURIComponent(p.name.replace(/ /g, '_')), p.name + ' - Wikipedia'],
};

function searchPage(origin, query) {
  const blog = places.words(query).includes('blog');
  const site = Object.keys(SITES).find((name) => query.includes(name));
  let results = '';
  for (const { p } of ranked(query).slice(0, 10)) {
    if (site) {
      results += result(...SITES[site](p), lead(p));
      continue;
    }
    results += result(origin + '/web/site/' + p.slug, p.name + ' - ' + p.city, p.details.info || lead(p));
    if (blog) results += result(origin + '/web/blog/' + p.slug, p.name + ': a visit - ' + p.city + ' travel blog', lead(p));
    results += result(origin + '/wiki/' + encodeURIComponent(p.name.replace(/ /g, '_')), p.name + ' - encyclopedia', lead(p));
  }
  const p = named(query);
  return page(query + ' - Search', (p ? panel(origin, p) : '') + '<ol id="b_results">\n' + results + '</ol>');
}

function imagesPage(origin, query) {
  const found = ranked(query).slice(0, 10)
    .map(({ p }) => ({ path: 'place/' + p.slug, id: p.slug, from: origin + '/web/site/' + p.slug, title: p.name }));
  // an image search answers every query: one that matches no place gets pictures of its own words
  if (found.length === 0) {
    const id = places.words(query).join('-');
    found.push({ path: 'query/' + id, id, from: origin + '/web/search?q=' + encodeURIComponent(query), title: query });
  }
  let items = '';
  for (const { path, id, from, title } of found) {
    for (let sig = 1; sig <= 3; sig++) {
      const photo = origin + '/photos/' + path + '/';
      const m = JSON.stringify({
        cid: id + '-' + sig, purl: from,
        murl: photo + '1024x768?sig=' + sig, turl: photo + '320x240?sig=' + sig, t: title,
      });
      items += '<li><a class="iusc" m="' + esc(m) + '"><div class="img_cont hoff"><img class="mimg" src="'
        + esc(photo + '320x240?sig=' + sig) + '" alt="' + esc(title) + '"></div></a></li>\n';
    }
  }
  return page(query + ' - Images', '<ul class="dgControl_list">\n' + items + '</ul>');
}

function article(p) {
  const paragraphs = [lead(p)].concat(p.details.info ? [p.details.info] : [], p.details.about || []);
  return page(p.name + ' - Encyclopedia', '<h1 id="firstHeading">' + esc(p.name) + '</h1>\n<div id="mw-content-text"><div class="mw-parser-output">\n'
    + paragraphs.map((t) => '<p>' + esc(t) + '</p>').join('\n') + '\n</div></div>');
}

function noArticle(query) {
  return page(query + ' - Search results', '<div class="searchresults"><p class="mw-search-nonefound">There were no results matching the query.</p></div>');
}

function send(res, status, html) {
  res.writeHead(status, { 'Content-Type': 'text/html; charset=utf-8' });
  res.end(html);
}

exports.handle = (url, res) => {
  const origin = url.origin;
  const parts = url.pathname.split('/').filter(Boolean).map(decodeURIComponent);
  const bySlug = (slug) => places.all().find((p) => p.slug === slug);
  if (parts[0] === 'web') {
    if (parts[1] === 'search' && parts.length === 2) return send(res, 200, searchPage(origin, url.searchParams.get('q') || ''));
    if (parts[1] === 'images' && parts[2] === 'search') return send(res, 200, imagesPage(origin, url.searchParams.get('q') || ''));
    const p = (parts[1] === 'site' || parts[1] === 'blog') && bySlug(parts[2]);
    if (p) return send(res, 200, page(p.name, '<h1>' + esc(p.name) + '</h1>\n<p>' + esc(places.displayName(p)) + '</p>\n<p>' + esc(p.details.info || lead(p)) + '</p>'));
  } else if (parts[0] === 'wiki' && parts.length === 2) {
    if (parts[1] === 'Special:Search') {
      const query = url.searchParams.get('search') || '';
      const p = named(query);
      return p ? send(res, 200, article(p)) : send(res, 200, noArticle(query));
    }
    const p = named(parts[1].replace(/_/g, ' '));
    if (p && places.words(p.name).join(' ') === places.words(parts[1]).join(' ')) return send(res, 200, article(p));
  }
  send(res, 404, page('Not found', '<p>No such page: ' + esc(url.pathname) + '</p>'));
};
